package com.norleren.school.parse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * list (pendingList or dataList in some subclasses) holds the most recent list built by parseList.
 * Several subclasses return it unchanged when the input is not array text.
 */
public abstract class ParseBase<T> {
	/**
	 *  解析list
	 */
	protected List<T> list = null;
	protected List<T> pendingList = null;
	protected List<T> dataList = null;
	protected T value;

	public abstract T parseString(String string);

	public abstract List<T> parseList(String string);

	public abstract T parseObject(JSONObject object) throws JSONException;
}
