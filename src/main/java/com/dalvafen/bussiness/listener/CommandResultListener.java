/*
 * Receives a command's result as its id and two int values.
 */
package com.dalvafen.bussiness.listener;

public interface CommandResultListener {

    void onCommandResult(String id, int value, int extra);
}
