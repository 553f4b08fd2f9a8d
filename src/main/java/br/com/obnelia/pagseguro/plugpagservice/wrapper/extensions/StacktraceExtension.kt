/*
 * Builds a "File.kt:line|" prefix from the first stack frame whose class starts with "br." and
 * which is outside the logging files.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

internal fun Array<StackTraceElement>.filterElements(): String {
    // A frame with no file name makes contains throw, and the catch turns that into an empty
    // prefix, just as when no frame matches.
    return try {
        val element: StackTraceElement? = firstOrNull {
            it.className.startsWith("br.") && !(it.fileName.contains("LogFunctions.kt") || it.fileName.contains("Logger.kt"))
        }
        element?.let { "${it.fileName}:${it.lineNumber}|" } ?: ""
    } catch (e: Exception) {
        ""
    }
}
