// Stand-in for the consent service's request parameters.
package consent

class ConsentParams(val showFormIfRequired: Boolean)
