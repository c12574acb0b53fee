/*
 * Parses the upload answer as a chain of four nested objects: the top response, its result, the
 * result's module and the module's limited_info. Each level's fromJson returns null when its JSON
 * object is missing, so a short answer yields a chain that ends in null rather than failing.
 * UploadManager walks the chain and checks each link before it reads the limits.
 */
package com.mobile.auth.gatewayauth.model.pns_vendor_query;

import org.json.JSONObject;

/** The server's answer to an upload: response, result, module, limited_info, each link possibly missing. */
public class UploadRB {
    private Response alibaba_aliqin_psc_info_upload_response;

    public static UploadRB fromJson(JSONObject json) {
        UploadRB rb = new UploadRB();
        // Only this top-level parse needs a non-null json; every deeper level accepts null.
        rb.alibaba_aliqin_psc_info_upload_response = Response.fromJson(json.optJSONObject("alibaba_aliqin_psc_info_upload_response"));
        return rb;
    }

    public Response getAlibaba_aliqin_psc_info_upload_response() {
        return alibaba_aliqin_psc_info_upload_response;
    }

    public static class Response {
        private Result result;

        static Response fromJson(JSONObject json) {
            if (json == null) return null;
            Response response = new Response();
            // For example, {"result":{}} gives a Response whose Result has a null module.
            response.result = Result.fromJson(json.optJSONObject("result"));
            return response;
        }

        public Result getResult() {
            return result;
        }
    }

    public static class Result {
        private Module module;

        static Result fromJson(JSONObject json) {
            if (json == null) return null;
            Result result = new Result();
            result.module = Module.fromJson(json.optJSONObject("module"));
            return result;
        }

        public Module getModule() {
            return module;
        }
    }

    public static class Module {
        private LimitedInfo limited_info;

        static Module fromJson(JSONObject json) {
            if (json == null) return null;
            Module module = new Module();
            module.limited_info = LimitedInfo.fromJson(json.optJSONObject("limited_info"));
            return module;
        }

        public LimitedInfo getLimited_info() {
            return limited_info;
        }
    }
}
