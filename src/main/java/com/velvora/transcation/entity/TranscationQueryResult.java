/*
 * Plain holder for one transaction query record. The tests expect SinaPayUtils' list parsers to
 * fill it from '^'-separated entries, leaving snId 0 and copying the status into both rtnCode and
 * rtnMsg, and GsonUtil to map it with underscore names such as trx_code.
 */
package com.velvora.transcation.entity;

/**
 * 交易查询结果
 */
public class TranscationQueryResult {
	private String trxCode;
	private int snId;
	private String submitTime;
	private String finishDate;
	private double amount;
	private String rtnCode;
	private String rtnMsg;

	public String getTrxCode() {
		return trxCode;
	}

	public void setTrxCode(String trxCode) {
		this.trxCode = trxCode;
	}

	public int getSnId() {
		return snId;
	}

	public void setSnId(int snId) {
		this.snId = snId;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getRtnMsg() {
		return rtnMsg;
	}

	public void setRtnMsg(String rtnMsg) {
		this.rtnMsg = rtnMsg;
	}
}
