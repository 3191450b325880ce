/*
 * Records one push registration attempt under the "PushReg" source. The setters only store values
 * in fields, in any order. beforeGenContent then writes all four fields through put, passing the
 * token through convertToken first. Because verifySelf returns true, an entry with no values set
 * still passes, with a Result of 0 and null strings.
 */
package com.dalvafen.http.log.collector;

import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

public class PushRegLogger extends CommonStsLog implements PushRegCollector {

    private String regMsg;
    private String regToken;

    private String regPlatform;
    private int regResult;

    @Override
    protected void beforeGenContent() {
        put("Result", regResult);
        put("Platform", regPlatform);
        put("Tk", convertToken(regToken));
        put("Msg", regMsg);
    }

    /**
     * A null or empty token is returned unchanged. Otherwise only the first half is kept, using
     * integer division, and then Base64-encoded; a 9-character token keeps its first 4 characters.
     */
    protected String convertToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return token;
        }

        return EncryptionUtil.encodeBase64(token.substring(0, token.length() / 2));
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
    @Override
    public String getSource() {
        return "PushReg";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void Result(int ret) {
        regResult = ret;
    }

    @Override
    public void Platform(String platform) {
        regPlatform = platform;
    }

    @Override
    public void Tk(String token) {
        regToken = token;
    }

    @Override
    public void Msg(String msg) {
        regMsg = msg;
    }
}
