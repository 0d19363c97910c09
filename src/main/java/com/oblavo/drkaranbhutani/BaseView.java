package com.oblavo.drkaranbhutani;

/**
 * Base interface for Views
 */
public interface BaseView<T> {

    /**
     * T is the presenter type this view is wired to.
     */
    void setPresenter(T presenter);

}
