package com.dalvafen.bussiness.log;

/**
 * One statistics record: its setters fill it, upload sends it.
 */
public interface IStsLogCollector {

    String getSource();

    boolean isUploaded();

    void upload();
}
