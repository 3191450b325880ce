package com.dalvafen.bussiness.device.option;

import com.app.jagles.connect.JAConnectorV2;

/**
 * Fetches the channel's settings, and the days with recordings where asked, into its Options.
 */
public class GetOptionSession extends OptionSession<GetOptionSession> {

    private int[] mRecordInfo;

    GetOptionSession(Options options) {
        super(options);
    }

    /** Also asks for the days with recordings of a channel between two UTC seconds. */
    public GetOptionSession appendRecordInfo(int channel, int start, int end) {
        mRecordInfo = new int[]{channel, start, end};
        return this;
    }

    @Override
    protected int run() {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        String key = mOptions.getDevice().getConnectKey();
        String settings = connector.getOptions(key, mOptions.getChannel());
        if (settings == null) {
            return -1;
        }
        String recordDays = mRecordInfo == null ? null
                : connector.getRecordDays(key, mRecordInfo[0], mRecordInfo[1], mRecordInfo[2]);
        return mOptions.update(settings, recordDays) ? 0 : -1;
    }
}
