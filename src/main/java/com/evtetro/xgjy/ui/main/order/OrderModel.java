/*
 * An order model with no members beyond the contract's base model.
 */
package com.evtetro.xgjy.ui.main.order;

public class OrderModel implements OrderContract.Model {
}
