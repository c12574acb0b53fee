package com.huawei.hmf.tasks;

/** Stand-in for the HMS task success listener. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
