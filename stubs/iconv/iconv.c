/*
 * Stand-in for the native library "iconv": empty on purpose. ScanCodeFragment only calls
 * System.loadLibrary("iconv") when its class loads and declares no native methods, so an empty
 * libiconv.so on java.library.path lets the class load under the JVM.
 */
