/*
 * Registry that tells JAXB which global element names map to which classes in this package. It
 * declares two substitution groups. In the first, process substitutes for rootElement. In the
 * second, every node, gateway and sequenceFlow element substitutes for flowElement, which lets
 * Process and SubProcess each hold one flowElement list typed by element reference.
 * multiInstanceLoopCharacteristics likewise substitutes for loopCharacteristics. Each factory
 * method only wraps a value in a JAXBElement whose QName matches its declaration, and that QName
 * decides which tag is written when marshalling.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * BPMN元素工厂（元素声明与替换组）。
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Namespace shared by every declaration here. It is the same string used by this package's
	 * XmlSchema and by the XmlElementRef on Process and SubProcess. If these differ, children will
	 * not be matched to the group.
	 */
	private static final String NS = "http://www.omg.org/spec/BPMN/20100524/MODEL";

	/**
	 * Plain constructor factory for Definitions, with no element declaration attached here.
	 */
	public Definitions createDefinitions() {
		return new Definitions();
	}

	/**
	 * Head of the rootElement group. createProcess names it as its substitution head, so a process
	 * element can appear wherever rootElement is referenced.
	 */
	@XmlElementDecl(namespace = NS, name = "rootElement")
	public JAXBElement<RootElement> createRootElement(RootElement value) {
		return new JAXBElement<RootElement>(new QName(NS, "rootElement"), RootElement.class, null, value);
	}

	/**
	 * Makes process a member of the rootElement group. The wrapper's QName is process, so
	 * marshalling writes a process tag even when the value is held through a RootElement
	 * reference.
	 */
	@XmlElementDecl(namespace = NS, name = "process", substitutionHeadNamespace = NS, substitutionHeadName = "rootElement")
	public JAXBElement<Process> createProcess(Process value) {
		return new JAXBElement<Process>(new QName(NS, "process"), Process.class, null, value);
	}

	/**
	 * Head of the flowElement group referenced by Process.flowElement and SubProcess.flowElement.
	 * The declarations below that name flowElement as their substitution head register the
	 * concrete members.
	 */
	@XmlElementDecl(namespace = NS, name = "flowElement")
	public JAXBElement<FlowElement> createFlowElement(FlowElement value) {
		return new JAXBElement<FlowElement>(new QName(NS, "flowElement"), FlowElement.class, null, value);
	}

	/**
	 * Each member declaration follows the same pattern. For example, a startEvent child of a
	 * process unmarshals to a JAXBElement named startEvent holding a StartEvent, and the list
	 * entry keeps that name when written back.
	 */
	@XmlElementDecl(namespace = NS, name = "startEvent", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<StartEvent> createStartEvent(StartEvent value) {
		return new JAXBElement<StartEvent>(new QName(NS, "startEvent"), StartEvent.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "endEvent", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<EndEvent> createEndEvent(EndEvent value) {
		return new JAXBElement<EndEvent>(new QName(NS, "endEvent"), EndEvent.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "userTask", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<UserTask> createUserTask(UserTask value) {
		return new JAXBElement<UserTask>(new QName(NS, "userTask"), UserTask.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "serviceTask", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<ServiceTask> createServiceTask(ServiceTask value) {
		return new JAXBElement<ServiceTask>(new QName(NS, "serviceTask"), ServiceTask.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "scriptTask", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<ScriptTask> createScriptTask(ScriptTask value) {
		return new JAXBElement<ScriptTask>(new QName(NS, "scriptTask"), ScriptTask.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "receiveTask", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<ReceiveTask> createReceiveTask(ReceiveTask value) {
		return new JAXBElement<ReceiveTask>(new QName(NS, "receiveTask"), ReceiveTask.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "sendTask", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<SendTask> createSendTask(SendTask value) {
		return new JAXBElement<SendTask>(new QName(NS, "sendTask"), SendTask.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "callActivity", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<CallActivity> createCallActivity(CallActivity value) {
		return new JAXBElement<CallActivity>(new QName(NS, "callActivity"), CallActivity.class, null, value);
	}

	/**
	 * subProcess is itself a flowElement member, and SubProcess holds its own flowElement list, so
	 * process trees nest through this same group.
	 */
	@XmlElementDecl(namespace = NS, name = "subProcess", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<SubProcess> createSubProcess(SubProcess value) {
		return new JAXBElement<SubProcess>(new QName(NS, "subProcess"), SubProcess.class, null, value);
	}

	/**
	 * The three gateway elements each map to a concrete Gateway subclass; the abstract Gateway has
	 * no element declared for it.
	 */
	@XmlElementDecl(namespace = NS, name = "exclusiveGateway", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<ExclusiveGateway> createExclusiveGateway(ExclusiveGateway value) {
		return new JAXBElement<ExclusiveGateway>(new QName(NS, "exclusiveGateway"), ExclusiveGateway.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "parallelGateway", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<ParallelGateway> createParallelGateway(ParallelGateway value) {
		return new JAXBElement<ParallelGateway>(new QName(NS, "parallelGateway"), ParallelGateway.class, null, value);
	}

	@XmlElementDecl(namespace = NS, name = "inclusiveGateway", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<InclusiveGateway> createInclusiveGateway(InclusiveGateway value) {
		return new JAXBElement<InclusiveGateway>(new QName(NS, "inclusiveGateway"), InclusiveGateway.class, null, value);
	}

	/**
	 * sequenceFlow joins the same group as the nodes, so connectors and nodes share one ordered
	 * list in Process and SubProcess.
	 */
	@XmlElementDecl(namespace = NS, name = "sequenceFlow", substitutionHeadNamespace = NS, substitutionHeadName = "flowElement")
	public JAXBElement<SequenceFlow> createSequenceFlow(SequenceFlow value) {
		return new JAXBElement<SequenceFlow>(new QName(NS, "sequenceFlow"), SequenceFlow.class, null, value);
	}

	/**
	 * Head of a separate group for loop settings. It is not a flowElement member and
	 * LoopCharacteristics does not extend FlowElement, so loop settings do not appear in the
	 * flowElement lists.
	 */
	@XmlElementDecl(namespace = NS, name = "loopCharacteristics")
	public JAXBElement<LoopCharacteristics> createLoopCharacteristics(LoopCharacteristics value) {
		return new JAXBElement<LoopCharacteristics>(new QName(NS, "loopCharacteristics"), LoopCharacteristics.class, null, value);
	}

	/**
	 * This is the only member of the loopCharacteristics group declared here. A
	 * multiInstanceLoopCharacteristics element unmarshals to MultiInstanceLoopCharacteristics
	 * wrapped under that name.
	 */
	@XmlElementDecl(namespace = NS, name = "multiInstanceLoopCharacteristics", substitutionHeadNamespace = NS, substitutionHeadName = "loopCharacteristics")
	public JAXBElement<MultiInstanceLoopCharacteristics> createMultiInstanceLoopCharacteristics(MultiInstanceLoopCharacteristics value) {
		return new JAXBElement<MultiInstanceLoopCharacteristics>(new QName(NS, "multiInstanceLoopCharacteristics"), MultiInstanceLoopCharacteristics.class, null, value);
	}
}
