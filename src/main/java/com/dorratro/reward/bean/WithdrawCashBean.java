/*
 * A plain holder for a cash-withdrawal reply: days left before withdrawal, the withdrawable amount
 * as a string, and data and msg strings. Unlike the other beans, it is not Serializable.
 */
package com.dorratro.reward.bean;

public class WithdrawCashBean {

	/**
	 * 用户还要多少天能提现
	 */
	private int leftDays;
	private String data;
	private String msg;

	/**
	 * 用户当前能提现多少现金
	 */
	private String canCash;

	public String getCanCash() {
		return canCash;
	}

	public void setCanCash(String canCash) {
		this.canCash = canCash;
	}

	public int getLeftDays() {
		return leftDays;
	}

	public void setLeftDays(int leftDays) {
		this.leftDays = leftDays;
	}

	public String getData() {
		return data;
	}

	/**
	 * The parameter is named result, but it fills the data field.
	 */
	public void setData(String result) {
		this.data = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
