/*
 * Pairs an int type code with an InfoModel so both travel together; the fields are package-visible
 * as well as reachable through getters and setters.
 */
package com.jallario.heartrate.mvp.model;

public class TypedInfoModel
{
	int type;
	InfoModel infoModel;

	public TypedInfoModel(int type, InfoModel infoModel) {
		this.type = type;
		this.infoModel = infoModel;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public InfoModel getInfoModel()
	{
		return infoModel;
	}

	public void setInfoModel(InfoModel infoModel)
	{
		this.infoModel = infoModel;
	}
}
