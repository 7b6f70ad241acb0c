/*
 * Sorts messages by their type string with a Collator, in ascending order. A message titled "新手教程"
 * is treated as type "iv", whatever its real type.
 */
package com.alvera.partner.activity;

import com.alvera.partner.data.Message;

import java.text.Collator;
import java.util.Comparator;

// 表示按消息类别排序
class MessageTypeComparator
  implements Comparator
{
  private final Collator collator = Collator.getInstance();

  public int compare(Object o1, Object o2)
  {
    return compareTypes((Message)o1, (Message)o2);
  }

  public int compareTypes(Message m1, Message m2)
  {
	  String type1 = m1.getType();
	  String type2 = m2.getType();
	  if(m1.getTitle().equals("新手教程")){
		  type1="iv";
	  }
	  if(m2.getTitle().equals("新手教程")){
		  type2="iv";
	  }
	  // Messages of equal type compare as 0, so a stable sort keeps the order they had from an
	  // earlier sort.
	  return this.collator.compare(type1, type2);
  }
}
