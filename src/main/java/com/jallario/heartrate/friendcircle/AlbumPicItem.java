package com.jallario.heartrate.friendcircle;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture folder of the phone: its name and the paths of its pictures.
 */
public class AlbumPicItem {

	public String name;
	public List<String> imageList = new ArrayList<String>();
}
