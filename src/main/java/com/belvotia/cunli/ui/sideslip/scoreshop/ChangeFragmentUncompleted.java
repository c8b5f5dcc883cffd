package com.belvotia.cunli.ui.sideslip.scoreshop;

/**
 * "我的兑换", uncompleted tab: the user's exchanges that have not gone through yet.
 */
public class ChangeFragmentUncompleted extends ChangeFragment_completed {

	/**
	 * This tab keeps the records whose isSuccess is false.
	 */
	@Override
	protected boolean showsCompleted() {
		return false;
	}
}
