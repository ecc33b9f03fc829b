/*
 * Plain holder for a storage card's total and free amounts, as two longs.
 */
package com.ralrobex.fast.cleaner.TKbean;

public class SDCardInfo {
	public long total;
	public long free;
}
