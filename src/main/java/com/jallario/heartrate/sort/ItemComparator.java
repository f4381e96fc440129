package com.jallario.heartrate.sort;

import com.jallario.heartrate.entity.ChooseFriendItem;

import java.util.Comparator;

/**
 * Sorts items by sort key, with "@" always first and "#" always last.
 */
public class ItemComparator implements Comparator{

	/**
	 * "@" sorts before and "#" sorts after every other key; a pair with equal keys gets 0.
	 */
	public int compareItems(ChooseFriendItem left, ChooseFriendItem right) {
	   if(left.getSortKey().equals(right.getSortKey()))
	     return 0;
	   if((left.getSortKey().equals("@")) || (right.getSortKey().equals("#")))
	     return -1;
	   if((left.getSortKey().equals("#")) || (right.getSortKey().equals("@")))
	     return 1;
	   // Plain String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Z" sorts
	   // before "a".
	   return left.getSortKey().compareTo(right.getSortKey());
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
	    // Throws ClassCastException if the list holds anything other than ChooseFriendItem.
	    ChooseFriendItem left = (ChooseFriendItem) arg0;
	    ChooseFriendItem right = (ChooseFriendItem) arg1;
	    return compareItems(left, right);
	}

}
