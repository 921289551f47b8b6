package i4

/** Component discovery info: Y is the service class whose meta-data names the registrars. */
class c_2(@JvmField val Y: Any?)
