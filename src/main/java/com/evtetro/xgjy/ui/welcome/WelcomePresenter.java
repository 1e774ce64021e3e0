/*
 * Empty Presenter; WelcomeActivity takes it as its presenter type argument.
 */
package com.evtetro.xgjy.ui.welcome;

public class WelcomePresenter extends WelcomeContract.Presenter {

}
