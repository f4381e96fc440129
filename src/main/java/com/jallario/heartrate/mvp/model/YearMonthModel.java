package com.jallario.heartrate.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of getYearMonth.do: the months ("yyyy-MM") in which the user has records.
 */
public class YearMonthModel {

    private int status;
    private List<String> list = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public List<String> getList() {
        return list;
    }
}
