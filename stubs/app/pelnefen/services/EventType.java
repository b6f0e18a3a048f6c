// Stand-in for the ad service's ad event type, passed to AdListener.onAdClosedEvent (never called here).
package app.pelnefen.services;

public enum EventType
{
}
