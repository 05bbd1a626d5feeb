/*
 * Holds only the file store, exposed as a public Java field.
 */
package unnamed

class AgreementStorage(@JvmField val fileStore: AgreementFileStore)
