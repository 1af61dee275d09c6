package com.brabevia.shendoudou.modules.base;

/**
 * A BaseActivity that runs its hooks on create, with the action object of getActions() in fAction.
 */
public abstract class MvpActivity<T extends AnyClass> extends BaseActivity implements WaitDialogHost {

    protected T fAction;

    protected abstract T getActions();

    @Override
    protected void init() {
        super.init();
        fAction = getActions();
        initViewandActions();
    }

    /**
     * Cleared, so a background action that ends later sees no screen.
     */
    @Override
    protected void onDestroy() {
        if (fAction != null)
            fAction.clear();
        super.onDestroy();
    }
}
