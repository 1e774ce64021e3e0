/*
 * Empty Model; WelcomeActivity takes it as its model type argument.
 */
package com.evtetro.xgjy.ui.welcome;

public class WelcomeModel implements WelcomeContract.Model {

}
