package errors

/** The failure side of a use case's result. */
open class Failure
