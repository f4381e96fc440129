package com.jallario.heartrate.adapter;

/**
 * The pages of the sport file's records. The sport file screen only declares a field of this
 * type; its pages are the views of its flipper.
 */
public class RecordAdapter {
}
