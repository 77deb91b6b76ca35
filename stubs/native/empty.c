/* Stand-in for the 2D engine's native libraries (wiskia, xml2, wiengine, wiengine_binding):
   the build links this empty file into each of them so that System.loadLibrary finds them. */
