package com.dalvafen.http.pojo.base;

/**
 * Base of the server's answer objects: a refused call carries an error code and its description.
 * An answer that is a bare value (a number) comes as a BaseInfo whose toString() is that value.
 */
public class BaseInfo {

    private Integer error;
    private String error_description;
    private transient String mValue;

    public BaseInfo() {
    }

    /** An answer that is a bare value. */
    public BaseInfo(String value) {
        mValue = value;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    @Override
    public String toString() {
        return mValue != null ? mValue : super.toString();
    }
}
