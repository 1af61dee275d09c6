package com.brabevia.shendoudou.modules.base;

/**
 * What a background action asks of its screen: show and dismiss the wait dialog.
 */
public interface WaitDialogHost {
    void actionInit(String msg);

    void actionExit();
}
