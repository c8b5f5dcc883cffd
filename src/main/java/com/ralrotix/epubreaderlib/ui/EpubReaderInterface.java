package com.ralrotix.epubreaderlib.ui;

import com.ralrotix.epubreaderlib.bean.RowData;

import java.util.List;

/**
 * 加载Epub电子书回调接口类
 * 
 *
 */
public interface EpubReaderInterface {
	/**
	 * 加载Epub电子书时的回调，当Epub电子书全部都加到完毕的时候可以调用该方法来统计页码
	 * 
	 * @param rowDatas
	 *            当Epub电子书全部被加载完毕的时候被传递进来的参数
	 */
	public void onCharacterGet(List<RowData> rowDatas);
}
