/*
 * Exercises UploadManager under Robolectric by calling it the way the SDK does and reading its
 * effects in two places: ShadowLog lines under LogUtils.TAG for local output, and the records kept
 * by the ACMLogger and ACMMonitor the manager creates. Each test initialises a fresh manager
 * against the application and then fetches that logger and monitor through UploadManager's static
 * accessors. Logging, config rules and upload responses finish on the manager's executor, so every
 * check follows a flush. Config rules and upload responses are fed in as parsed JSON to show which
 * fields demote uploads, switch them back on or set the shared limit config.
 */
package com.mobile.auth.upload;

import static org.junit.Assert.*;

import android.util.Log;

import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.logger.LoggerManager;
import com.mobile.auth.monitor.MonitorManager;
import com.nirvana.tools.logger.ACMLogger;
import com.nirvana.tools.logger.ACMMonitor;
import com.nirvana.tools.logger.model.ACMLimitConfig;
import com.nirvana.tools.logger.model.ACMRecord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own manager; flush
     * reaches into its executor directly.
     */
    private final UploadManager manager = new UploadManager();
    private ACMLogger logger;
    private ACMMonitor monitor;

    @Before
    public void init() throws Exception {
        manager.init(RuntimeEnvironment.getApplication());
        // Waits for any work init queued on the executor before the logger and monitor are read,
        // so the tests see them fully set up.
        flush();
        logger = UploadManager.getLogger(manager);
        monitor = UploadManager.getMonitor(manager);
    }

    /**
     * get throws TimeoutException after 5 seconds, which fails the calling test instead of hanging
     * it; the empty task exists only to be waited on, and two rounds are waited one after the
     * other.
     */
    private void flush() throws Exception {
        for (int i = 0; i < 2; i++) manager.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private void rule(String json) throws Exception {
        // The rule is applied on the executor, so the flush makes its switches and limits visible
        // to the assertions that follow.
        manager.setConfigRule(ConfigRule.fromJson(new JSONObject(json)));
        flush();
    }

    private static List<String> local(int level) {
        List<String> lines = new ArrayList<>();
        // Keeps only entries of the given Android priority, in logged order, so Log.ERROR collects
        // both error and crash lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtils.TAG)) if (item.type == level) lines.add(item.msg);
        return lines;
    }

    private static List<String> kept(List<ACMRecord> records) {
        List<String> lines = new ArrayList<>();
        // Renders each record as level, space, content; the debug call logDebug("a", "b") becomes
        // "2 ab".
        for (ACMRecord record : records) lines.add(record.level + " " + record.content);
        return lines;
    }

    @Test
    public void initWiresStorageAndSinkAndLevelledLogsAreRecordedUnlessDemoted() throws Exception {
        // The two parts are joined without a separator, giving "ab" both locally and in the kept
        // record.
        manager.logDebug("a", "b");
        manager.log("i");
        manager.logWarning("w");
        manager.logError("e");
        manager.logCrash("c");
        flush();
        assertEquals(List.of("ab"), local(Log.DEBUG));
        assertEquals(List.of("w"), local(Log.WARN));
        // logCrash logs at error priority, so the error list holds "e" then "c" in call order.
        assertEquals(List.of("e", "c"), local(Log.ERROR));
        // Levels run 2 to 6 for debug, info, warning, error and crash; info "i" is kept but not
        // checked locally here.
        assertEquals(List.of("2 ab", "3 i", "4 w", "5 e", "6 c"), kept(logger.getRecords()));
        // The cache monitor logs and monitors; the logger uploads into the storage, the monitor
        // into the sink (type 1), both formatting.
        manager.report("m", 3);
        flush();
        assertTrue(local(Log.INFO).contains("CacheMonitor:m\n Urgency 3"));
        // The range 0 to Long.MAX_VALUE covers every record; 6 are uploaded because the report
        // added a kept "CacheMonitor:" line to the five logged ones.
        manager.uploadLog(0, Long.MAX_VALUE, 7);
        flush();
        assertEquals(6, UploadManager.getUploadStorage(manager).getUploaded().size());
        // Entry 4 is the crash record, written as the upload's third argument 7, a numeric field,
        // level 6 and content "c".
        assertTrue(UploadManager.getUploadStorage(manager).getUploaded().get(4).matches("7 \\d+ 6 c"));
        manager.uploadManual();
        flush();
        // A manual upload sends the monitor's record to sink 1, logged as "monitor upload 1:" with
        // a number, urgency 3 and message "m".
        assertTrue(local(Log.INFO).get(local(Log.INFO).size() - 1).matches("monitor upload 1: \\d+ 3 m"));

        // After this rule local logging goes on unchanged, but neither the logger nor the monitor
        // keeps anything.
        rule("{\"is_demoted\":\"true\",\"sls\":{}}");
        manager.logError("x");
        manager.report("n", 2);
        flush();
        // "x" follows "e" and "c" in the error lines.
        assertEquals("x", local(Log.ERROR).get(2));
        assertTrue(local(Log.INFO).contains("CacheMonitor:n\n Urgency 2"));
        assertTrue(logger.getRecords().isEmpty());
        assertTrue(monitor.getRecords().isEmpty());
    }

    @Test
    public void configRuleDemotesAndLiftsSwitchesAndLimits_uploadsSkippedWhileDemoted() throws Exception {
        // is_demoted alone, with no sls object, neither demotes the manager nor creates a limit
        // config.
        rule("{\"is_demoted\":\"true\"}");
        assertFalse(UploadManager.isDemoted(manager));
        assertNull(monitor.getLimitConfig());

        // Recorded before demotion: the monitor gets "kept", the logger gets its CacheMonitor line
        // and "l", and the manual upload takes "kept" out of the monitor's records.
        manager.report("kept", 1);
        flush();
        manager.log("l");
        manager.uploadManual();
        flush();
        // is_sls_demoted together with an sls object demotes, turns both uploads off and builds
        // one limit config from limit_count and limit_time_hour.
        rule("{\"is_sls_demoted\":\"true\",\"sls\":{\"is_limited\":\"true\",\"limit_count\":4,\"limit_time_hour\":2}}");
        assertTrue(UploadManager.isDemoted(manager));
        assertFalse(monitor.isUploadEnabled() || logger.isUploadEnabled());
        ACMLimitConfig limit = monitor.getLimitConfig();
        assertSame(limit, logger.getLimitConfig());
        assertTrue(limit.isLimited());
        assertEquals(4, limit.getLimitCount());
        assertEquals(2, limit.getLimitHours());

        // While demoted, failures, manual and time-range uploads are not passed on.
        monitor.setUploadEnabled(true);
        // Uploads are switched back on by hand so that only the demotion decides whether the
        // following calls go through.
        logger.setUploadEnabled(true);
        // Goes straight to the monitor, past the manager, so it is kept regardless of demotion.
        monitor.monitor("direct", 1);
        manager.monitorUploadFailed();
        manager.uploadManual();
        manager.uploadLog(0, Long.MAX_VALUE, 1);
        flush();
        assertEquals(List.of("1 direct"), kept(monitor.getRecords()));
        // The skipped uploadLog leaves the logger's two earlier records in place.
        assertEquals(2, logger.getRecords().size());

        // is_limited "TRUE" in upper case is read as not limited, and is_demoted "false" lifts the
        // demotion and turns both uploads on again.
        rule("{\"is_demoted\":\"false\",\"sls\":{\"is_limited\":\"TRUE\"}}");
        assertFalse(UploadManager.isDemoted(manager));
        assertTrue(monitor.isUploadEnabled() && logger.isUploadEnabled());
        assertFalse(logger.getLimitConfig().isLimited());
        manager.monitorUploadFailed();
        manager.uploadLog(0, Long.MAX_VALUE, 1);
        manager.loggerUploadFailed();
        flush();
        // Now passed on, the failure puts the manually uploaded "kept" back ahead of "direct".
        assertEquals(List.of("1 kept", "1 direct"), kept(monitor.getRecords()));
        // uploadLog sent the logger's two records, and loggerUploadFailed brought them back in
        // their order.
        assertEquals(List.of("3 CacheMonitor:kept\n Urgency 1", "3 l"), kept(logger.getRecords()));
    }

    @Test
    public void uploadResponseSetsLimitsOnlyWhenEveryLinkIsPresent() throws Exception {
        // The limit sits four objects deep, under response, result, module and limited_info.
        String full = "{\"alibaba_aliqin_psc_info_upload_response\":{\"result\":{\"module\":"
                + "{\"limited_info\":{\"is_limited\":\"true\",\"limit_count\":9,\"limit_time_hour\":3}}}}}";
        // Renaming one link of that chain, or sending a null response, sets no limit on either
        // side.
        manager.setUploadResponse(UploadRB.fromJson(new JSONObject(full.replace("module", "modul"))));
        manager.setUploadResponse(null);
        flush();
        assertNull(monitor.getLimitConfig());
        assertNull(logger.getLimitConfig());
        manager.setUploadResponse(UploadRB.fromJson(new JSONObject(full)));
        flush();
        ACMLimitConfig limit = logger.getLimitConfig();
        // Logger and monitor share one limit object, here with count 9 and 3 hours.
        assertSame(limit, monitor.getLimitConfig());
        assertTrue(limit.isLimited());
        assertEquals(9, limit.getLimitCount());
        assertEquals(3, limit.getLimitHours());
    }

    private ACMRecord awaitMonitorRecord() throws Exception {
        // Polls up to 100 times, sleeping 20 ms and flushing each time; if still empty, get(0)
        // throws and fails the test.
        for (int i = 0; i < 100 && monitor.getRecords().isEmpty(); i++) {
            Thread.sleep(20);
            flush();
        }
        return monitor.getRecords().get(0);
    }

    @Test
    public void loggerSwitchIsReportedAsEnableRecord() throws Exception {
        // The switch is reported through the manager as a monitor record of level 2 whose JSON
        // carries the flag and the 10 to 20 time range.
        new LoggerManager(manager).setLoggerEnable(true, 10, 20);
        ACMRecord record = awaitMonitorRecord();
        assertEquals(2, record.level);
        JSONObject json = new JSONObject(record.content);
        assertEquals("sdk.logger.enable", json.getString("action"));
        assertEquals("1", json.getString("isSuccess"));
        assertEquals("true", json.getJSONObject("apiParams").getString("isEnable"));
        assertEquals(10, json.getLong("startTime"));
        assertEquals(20, json.getLong("endTime"));
    }

    @Test
    public void monitorStructIsFormattedAndReportedWithItsUrgency() throws Exception {
        UStruct data = UStruct.newUStruct().putApiParams("vendor", "cm").startTime(5).endTime(9).build();
        // The struct's urgency 4 becomes the record level.
        new MonitorManager(manager).monitor(new MonitorStruct("r1", "getToken", data, "0", 4));
        ACMRecord record = awaitMonitorRecord();
        assertEquals(4, record.level);
        // Compared as an exact string, so key order requestId, action, isSuccess, startTime,
        // endTime, apiParams matters.
        assertEquals("{\"requestId\":\"r1\",\"action\":\"getToken\",\"isSuccess\":\"0\",\"startTime\":5,"
                + "\"endTime\":9,\"apiParams\":{\"vendor\":\"cm\"}}", record.content);
    }
}
