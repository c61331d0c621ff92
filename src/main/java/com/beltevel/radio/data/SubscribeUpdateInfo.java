/*
 * Pairs an update count with an optional update text and compares instances by value: equals and
 * hashCode both use the two fields, so equal objects hash alike.
 */
package com.beltevel.radio.data;

public class SubscribeUpdateInfo
{
	private int updateCount = 0;

	private String updateText = null;

	/**
	 * Mixes the fields with multiplier 31 and counts a null text as 0, so a count of 2 with null
	 * text gives 31 * (31 + 2) = 1023. The setters change the hash, so an instance must not be
	 * changed while it is held in a hash-based collection.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + updateCount;
		result = prime * result + (updateText == null ? 0 : updateText.hashCode());
		return result;
	}

	public int getUpdateCount()
	{
		return updateCount;
	}

	public String getUpdateText()
	{
		return updateText;
	}

	public void setUpdateCount(int updateCount)
	{
		this.updateCount = updateCount;
	}

	public void setUpdateText(String updateText)
	{
		this.updateText = updateText;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// SubscribeUpdateInfo.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		SubscribeUpdateInfo other = (SubscribeUpdateInfo) obj;
		if (updateCount != other.updateCount)
		{
			return false;
		}
		// Two null texts are equal, while a null text against a non-null one is not.
		if (updateText == null)
		{
			if (other.updateText != null)
			{
				return false;
			}
		} else if (!updateText.equals(other.updateText))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "SubscribeUpdateInfo [updateCount=" + updateCount + ", updateText=" + updateText + "]";
	}
}
