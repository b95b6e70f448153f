package ads

/** Settings handed to the ad loader; the stand-in loader needs none. */
class AdSettings
