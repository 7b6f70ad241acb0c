/*
 * Sorts messages newest first by comparing their time strings with a Collator, in reverse order.
 * Messages titled "新手教程" or "好友推荐" are given one fixed time, so they sort ahead of every message
 * whose time string collates lower.
 */
package com.alvera.partner.activity;

import com.alvera.partner.data.Message;

import java.text.Collator;
import java.util.Comparator;

// 表示按消息发送时间排序
class MessageTimeComparator
  implements Comparator
{
  /**
   * Uses the Collator for the default locale.
   */
  private final Collator collator = Collator.getInstance();

  public int compare(Object o1, Object o2)
  {
    return compareTimes((Message)o1, (Message)o2);
  }

  public int compareTimes(Message m1, Message m2)
  {
	  String time1 = m1.getTime();
	  String time2 = m2.getTime();
	  if((m1.getTitle().equals("新手教程"))||(m1.getTitle().equals("好友推荐"))){
		  time1 ="2020-12-30 12:12:12";
	  }
	  if((m2.getTitle().equals("新手教程"))||(m2.getTitle().equals("好友推荐"))){
		  time2 = "2020-12-30 12:12:12";
	  }
	  // The arguments are swapped to get descending order. String order matches time order only
	  // while all times share the same fixed-width layout.
	  return this.collator.compare(time2, time1);
  }
}
