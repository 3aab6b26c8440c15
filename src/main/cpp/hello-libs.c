/*
 * hello-libs: the native library that MyApp loads in the main process. No Java method is declared
 * native, so loading it is all that the app asks of it.
 */
const char *hello_libs_version(void) {
    return "1.0.0";
}
