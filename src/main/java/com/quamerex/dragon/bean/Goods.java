/*
 * Base holder for an item's type, currency and amount, with no methods.
 */
package com.quamerex.dragon.bean;

public class Goods {
	protected String type;
	protected String currency;
	protected int money;
}
