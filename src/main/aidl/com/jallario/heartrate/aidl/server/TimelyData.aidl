package com.jallario.heartrate.aidl.server;

parcelable TimelyData;
