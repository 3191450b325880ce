package com.dalvafen.http.pojo.base;

/**
 * Base of the server's answer objects: a refused call carries an error code and its description.
 * An answer asked for as a plain BaseInfo (a bare value such as a number, a JSON array or object)
 * comes as one whose toString() is the answer's text.
 */
public class BaseInfo {

    private Integer error;
    private String error_description;
    /**
     * transient, so Gson neither fills nor writes it. Only the String constructor sets it.
     */
    private transient String mValue;

    public BaseInfo() {
    }

    /** An answer kept as its text. */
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
        // A parsed answer falls back to Object's class@hash text.
        return mValue != null ? mValue : super.toString();
    }
}
