/*
 * Ordered string map: values live in a Bundle while the key list records first-insertion order, so
 * entries can be walked by index with keyAt, valueAt and size.
 */
package com.alvera.partner.weibo;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ParamList
{
	private Bundle values;
	private List<String> keys;

	public ParamList() {
		this.values = new Bundle();
		this.keys = new ArrayList<String>();
	}

	public void put(String k, String v)
	{
		// Re-putting an existing key overwrites its value but keeps its original position.
		if (this.keys.contains(k))
		{
			this.values.putString(k, v);
		}
		else
		{
			this.keys.add(k);
			this.values.putString(k, v);
		}
	}

	public void remove(String k)
	{
		this.keys.remove(k);
		this.values.remove(k);
	}

	public String keyAt(int index)
	{
		// Out-of-range indexes yield an empty string here, while valueAt throws
		// IndexOutOfBoundsException for the same index.
		if ((index >= 0) && (index < this.keys.size()))
		{
			return this.keys.get(index);
		}

		return "";
	}

	public String get(String k)
	{
		return this.values.getString(k);
	}

	public String valueAt(int index)
	{
		String k = this.keys.get(index);
		return this.values.getString(k);
	}

	public int size()
	{
		return this.keys.size();
	}

	public void putAll(ParamList list)
	{
		for (int i = 0; i < list.size(); i++)
			put(list.keyAt(i), list.valueAt(i));
	}
}
