package com.lib.audiocommunicate.filter;

/**
 * One sample in, one filtered sample out; implementations keep their own history.
 */
public interface Filter {
	double doFilter(double value);
}
