/*
 * Result codes for PDReflectResult; FAIL and unknown codes both mean failure.
 */
package com.obvanix.pd.Callback;

public class ResultCode {
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAIL = 1;
    public static final int RESULT_CODE_CANCEL = 2;
}
