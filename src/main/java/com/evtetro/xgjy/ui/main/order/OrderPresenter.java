/*
 * An order presenter with no behaviour beyond its base presenter.
 */
package com.evtetro.xgjy.ui.main.order;

public class OrderPresenter extends OrderContract.Presenter {
}
