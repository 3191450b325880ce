package com.dalvafen.http.pojo.nonce;

/**
 * A nonce as the server answers it: {"nonce": "..."}.
 */
public class NonceInfo {

    /**
     * Null when the answer lacks the field, so check it before use.
     */
    private String nonce;

    public String getNonce() {
        return nonce;
    }
}
