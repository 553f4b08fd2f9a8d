/*
 * Maps integer codes to PlugPagCommand entries and back, with helpers for comparison and display
 * names; unknown codes fall back to OPERATION_INVALID.
 */
@file:JvmName("PlugPagCommandKt")

package br.com.obnelia.pagseguro.plugpagservice.wrapper

private const val COMMAND_PREFIX = "OPERATION_"

/**
 * Scans the entries in order and keeps the first whose code matches; an unmatched code returns
 * OPERATION_INVALID.
 */
fun Int.getPlugPagCommand(): PlugPagCommand {
  var command: PlugPagCommand? = null
  for (c in PlugPagCommand.values()) {
    if(c.value() == this) {
      command = c
      break
    }
  }

  if(command == null)
    return PlugPagCommand.OPERATION_INVALID

  return command
}

fun PlugPagCommand.value() = this.command
fun PlugPagCommand.equal(value: Int) = command == value
fun PlugPagCommand.notEqual(value: Int) = command != value
/**
 * Strips every occurrence of the prefix, not only a leading one.
 */
fun PlugPagCommand.removePrefix() = this.name.replace(COMMAND_PREFIX, "")
