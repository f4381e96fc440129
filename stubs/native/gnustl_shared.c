/* Stand-in for the C++ runtime library gnustl_shared that the speech SDK's native libraries use:
   the application only loads it, so it holds nothing. */
