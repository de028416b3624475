/*
 * EngageRepository is the name the Engage fetch steps give to SimCallingClient: the same object,
 * holding the SIM calling API and building the WhatsApp error for a failed Engage reply. The
 * Engage loaders hand their SimCallingClient to those steps as the target they cast to this name.
 */
package app.calllog

typealias EngageRepository = SimCallingClient
