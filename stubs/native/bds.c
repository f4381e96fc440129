/* Stand-in for the speech SDK's native library bds: the application only loads it, and no Java
   code declares natives of it, so it holds nothing. */
