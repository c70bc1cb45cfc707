// Stand-in for ObjectBox's relation types ToOne, ToMany and RelationInfo (io.objectbox:objectbox-java), used on
// Arm only. The app's entity has no relations; the build-tool tests name these types in an entity they probe.
// ToMany is a plain in-memory list of its targets.
package io.objectbox.relation

class RelationInfo<SOURCE, TARGET>

class ToOne<TARGET>

class ToMany<TARGET>(sourceEntity: Any, relationInfo: RelationInfo<*, TARGET>?) : ArrayList<TARGET>()
