package com.brabevia.shendoudou.modules.base;

/**
 * What a background action asks of its screen: show and dismiss the wait dialog.
 */
public interface a_BaseFace {
    void actionInit(String msg);

    void actionExit();
}
