package com.welrivo.videomaker.masterService;

/**
 * The server's answer: {"data": ...}.
 */
public class ResponseData<T> {
    /**
     * Gson fills this field by its name; its type comes from the T of the call.
     */
    public T data;

    public T getData() {
        return data;
    }
}
