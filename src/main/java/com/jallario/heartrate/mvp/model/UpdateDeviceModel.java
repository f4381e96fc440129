/*
 * Declares an empty model class with no fields or methods.
 */
package com.jallario.heartrate.mvp.model;

public class UpdateDeviceModel
{
}
