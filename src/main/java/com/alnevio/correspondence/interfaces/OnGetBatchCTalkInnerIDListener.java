/*
 * Result of a batch inner-id lookup: either an id array or a failure reason.
 */
package com.alnevio.correspondence.interfaces;

/**
 * 批量查内部id的结果，顺序与请求相同，查不到的为0
 */
public interface OnGetBatchCTalkInnerIDListener {
	void onSuccessed(long[] innerIds);

	void onFailed(String reason);
}
